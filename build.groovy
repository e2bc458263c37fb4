// Build steps Maven has no plugin for (run by gmavenplus in generate-sources):
// 1. unpack each AAR and put its classes.jar on the class path in its place;
// 2. aapt: R for the app's packages, R for each library from its R.txt, and the resources apk;
// 3. copy src/main/java and stubs/ less <excluded.sources> for kotlinc and javac;
// 4. remap the kotlin-android-extensions compiler plugin onto the non-embeddable compiler.
import java.nio.file.*
import java.util.zip.*
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.*
import org.objectweb.asm.commons.*

def base = project.basedir
def out = new File(project.build.directory)

void unzip(File zip, File dest) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// aapt v1 can't read three aapt2 forms found in AAR resources: rewrite them in the unpacked copy.
void patchRes(File res) {
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), n = t
        if (f.parentFile.name.startsWith('values')) {
            n = n.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            n = n.replaceAll(/<attr\b[^>]*>/) { String tag -> tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag }
        } else if (f.parentFile.name.startsWith('layout')) {
            n = n.replace('"@id/', '"@+id/')
        }
        if (n != t) f.setText(n, 'UTF-8')
    }
}

// 1. AARs
def libs = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(out, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) patchRes(new File(dir, 'res'))
        new File(dir, '.done').text = ''
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) { new ZipOutputStream(new FileOutputStream(jar)).close() }
    a.file = jar
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    if (a.scope != 'test' && new File(dir, 'res').exists()) libs << dir
}

// 2. aapt
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(System.getProperty('appRes') ?: new File(base, 'src/main/res').path)
def gen = new File(out, 'generated-sources/r'), genLibs = new File(out, 'generated-sources/r-libs')
def apk = new File(out, 'resources.ap_')
long newest = manifest.lastModified()
if (appRes.exists()) appRes.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) assets.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
newest = Math.max(newest, new File(base, 'build.groovy').lastModified())
if (!apk.exists() || apk.lastModified() < newest) {
    gen.deleteDir(); genLibs.deleteDir(); gen.mkdirs(); genLibs.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', appRes.path]
    libs.each { cmd += ['-S', new File(it, 'res').path] }
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    cmd += ['-J', gen.path, '-F', apk.path, '--output-text-symbols', out.path,
            '--extra-packages', 'com.android.develop:com.android.zjctools:com.tencent.liteav.liveroom']
    def p = cmd.execute()
    def err = new StringBuilder()
    p.consumeProcessOutput(new StringBuilder(), err)
    if (p.waitFor() != 0) { apk.delete(); throw new RuntimeException("aapt failed:\n" + err) }
    // R of each library, with the app's values
    def values = [:]
    new File(out, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) values["${m[0][2]} ${m[0][3]}"] = m[0][4]
    }
    def done = ['com.android.ford', 'com.android.develop', 'com.android.zjctools'] as Set
    libs.each { dir ->
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        def rtxt = new File(dir, 'R.txt')
        if (!done.add(pkg) || !rtxt.exists()) return
        def types = [:].withDefault { [] }
        rtxt.eachLine { l ->
            def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
            if (!m) return
            def (kind, type, name, v) = [m[0][1], m[0][2], m[0][3], m[0][4]]
            v = values["$type $name"] ?: v
            types[type] << "    public static ${kind} ${name} = ${kind == 'int' ? v : 'new int[]' + v};"
        }
        def f = new File(genLibs, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.text = "package ${pkg};\npublic final class R {\n" + types.collect { t, ls ->
            "  public static final class ${t} {\n${ls.join('\n')}\n  }\n" }.join() + "}\n"
    }
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(genLibs.path)

// 3. sources less the exclusions
def excluded = (project.properties['excluded.sources'] ?: '').readLines()*.trim().findAll { it } as Set
def src = new File(out, 'src-main')
src.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs')].each { root ->
    if (!root.exists()) return
    root.eachFileRecurse { f ->
        if (!f.file || !(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
        def rel = root.toPath().relativize(f.toPath()).toString()
        if (excluded.contains(rel)) return
        def t = new File(src, rel)
        t.parentFile.mkdirs()
        Files.copy(f.toPath(), t.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
    }
}

// 4. kotlin-android-extensions, built for the embeddable compiler: remap its IntelliJ classes
def kae = new File(out, 'kae/kotlin-android-extensions.jar')
if (!kae.exists()) {
    def orig = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-android-extensions/${project.properties['kotlin.version']}/kotlin-android-extensions-${project.properties['kotlin.version']}.jar")
    def remapper = new Remapper() {
        String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name }
    }
    kae.parentFile.mkdirs()
    def part = new File(kae.path + '.part')
    new ZipOutputStream(new FileOutputStream(part)).withCloseable { zo ->
        new ZipFile(orig).withCloseable { z ->
            z.entries().each { e ->
                if (e.directory) return
                byte[] b = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(b).accept(new ClassRemapper(w, remapper), 0)
                    b = w.toByteArray()
                }
                zo.putNextEntry(new ZipEntry(e.name))
                zo.write(b)
                zo.closeEntry()
            }
        }
    }
    Files.move(part.toPath(), kae.toPath(), StandardCopyOption.REPLACE_EXISTING)
}
